package server;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the browse screens rest on, asked of the server stand-in: paging, filters, search and its empty result. */
public class BrowseRoutesTest {
    private MangaServer server;

    @Before
    public void setUp() throws Exception {
        server = new MangaServer(0).start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        in.close();
        Map<String, Object> envelope = (Map<String, Object>) Json.parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
        return (Map<String, Object>) envelope.get("response");
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> reply, String key) {
        return (List<Map<String, Object>>) reply.get(key);
    }

    @Test
    public void pagesFollowOneAnotherAndEndEmpty() throws Exception {
        List<Map<String, Object>> first = list(get("v1/adult/manga/getRank?rankType=1&start=0&limit=3"), "mangas");
        List<Map<String, Object>> second = list(get("v1/adult/manga/getRank?rankType=1&start=3&limit=3"), "mangas");
        List<Map<String, Object>> past = list(get("v1/adult/manga/getRank?rankType=1&start=30&limit=3"), "mangas");
        assertEquals(3, first.size());
        assertEquals(Catalogue.comics().size() - 3, second.size());
        assertTrue(past.isEmpty());
        for (Map<String, Object> m : second) {
            for (Map<String, Object> f : first) assertTrue(!f.get("mangaId").equals(m.get("mangaId")));
        }
    }

    @Test
    public void categoryFilterKeepsOnlyMatchingComics() throws Exception {
        List<Map<String, Object>> finished = list(get("v1/manga/search?category=" + enc("[{\"type\":2,\"subcategory\":[2]}]")), "mangas");
        assertTrue(finished.size() > 0);
        for (Map<String, Object> m : finished) assertEquals(1L, ((Number) m.get("mangaIsOver")).longValue());
    }

    @Test
    public void searchFindsByAWordOfTheTitleOrNothing() throws Exception {
        Map<String, Object> found = get("v1/search/getSearchManga?keywords=" + enc("星河") + "&start=0&limit=20");
        assertEquals(1L, ((Number) found.get("total")).longValue());
        assertEquals("星河旅人", list(found, "result").get(0).get("mangaName"));
        Map<String, Object> none = get("v1/search/getSearchManga?keywords=" + enc("没有这部") + "&start=0&limit=20");
        assertEquals(0L, ((Number) none.get("total")).longValue());
        assertTrue(list(none, "result").isEmpty());
    }
}
