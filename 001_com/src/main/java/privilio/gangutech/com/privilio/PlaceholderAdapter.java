/*
 * A spinner adapter that shows a caller-given placeholder in row 0 of the closed spinner. The
 * first time the drop-down is built, the original first item is put back. Both views render from
 * items through buildView, which is why the swap made by setFirstItem shows on screen.
 */
package privilio.gangutech.com.privilio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

class PlaceholderAdapter extends ArrayAdapter<String> {

    Context context;
    ArrayList<String> items;
    String savedFirstItem;
    String[] itemArray;
    boolean firstPass;
    /**
     * items is the same list object given to super, so setFirstItem changes that list too. The
     * list must be non-empty because row 0 is read.
     */
    public PlaceholderAdapter(Context context, int textViewResourceId,
                              ArrayList<String> objects, String firstItem) {

        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        firstPass = true;
        setFirstItem(firstItem);
    }

    /**
     * This constructor copies the array into items, which setFirstItem and buildView use.
     */
    public PlaceholderAdapter(Context context, int textViewResourceId,
                              String[] objects, String firstItem) {

        super(context, textViewResourceId, objects);
        this.context = context;
        this.itemArray = objects;
        this.items = new ArrayList<>(Arrays.asList(objects));
        firstPass = true;
        setFirstItem(firstItem);
    }

    /**
     * On the first drop-down call, row 0 gets its original text back, so the open list shows the
     * real first item; later calls change nothing.
     */
    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        if(firstPass) {
            items.set(0, savedFirstItem);
            firstPass=false;
        }

        return buildView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        notifyDataSetChanged();
        return buildView(pos, cnvtView, prnt);
    }

    /**
     * Saves the current row 0 and shows str in its place; a second call would save the placeholder
     * as the original.
     */
    public void setFirstItem(String str) {
        savedFirstItem = items.get(0);
        items.set(0, str);
    }

    /**
     * Inflates a new row on each call without reusing cnvtView, and takes the text from items
     * rather than from the adapter's own data.
     */
    public View buildView(int pos, View cnvtView, ViewGroup prnt) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mySpinner = inflater.inflate(R.layout.myspinner, prnt, false);
        TextView text1 = (TextView) mySpinner.findViewById(android.R.id.text1);
        text1.setText(items.get(pos));

        return mySpinner;
    }
}
