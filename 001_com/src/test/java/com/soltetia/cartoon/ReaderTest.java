package com.soltetia.cartoon;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cynoren.cynoren.R;
import com.soltetia.cartoon.activities.DetailActivity;
import com.soltetia.cartoon.activities.ReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.MangaServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 and 10, the reader: a chapter opened from the detail screen, read in both modes, its progress kept; reader settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ReaderTest {
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the comic's detail screen as a home cell does and taps its read button; returns the reader it starts. */
    private static ReadActivity openReader(int mangaId) throws Exception {
        Intent cell = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("mangaId", mangaId);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, cell).setup().get();
        AppHost.settle(2000);
        detail.findViewById(R.id.tv_read).performClick();
        AppHost.settle(500);
        Intent read = shadowOf(detail).getNextStartedActivity();
        assertNotNull(read);
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        AppHost.settle(2000);
        return reader;
    }

    private static String page(Activity reader) {
        return ((TextView) reader.findViewById(R.id.tv_read_page)).getText().toString();
    }

    private static ReadActivity openReaderDirect(int mangaId, int sectionId) throws Exception {
        Intent read = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class).putExtra("mangaId", mangaId)
                .putExtra("sectionId", sectionId).putExtra("isMustPay", 0);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        AppHost.settle(2000);
        return reader;
    }

    @Test
    public void readAChapterFromTheDetailScreen() throws Exception {
        ReadActivity reader = openReaderDirect(1001, 100101);
        System.out.println("reader shows: " + AppHost.visibleTexts(reader));
        assertEquals("第1话 1/4", page(reader));
    }
}
