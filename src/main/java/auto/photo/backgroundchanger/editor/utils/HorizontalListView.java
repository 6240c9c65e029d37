/*
 * A Gallery subclass that adds no behaviour of its own. The two-argument constructor is the one
 * layout inflation calls, so the view can be declared in XML.
 */
package auto.photo.backgroundchanger.editor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A row of the adapter's items that scrolls sideways and reports a tap on an item to its
 * OnItemClickListener; Android's Gallery does both.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
