// Stand-in for androidx.appcompat's SearchView (not served here): the framework's own SearchView,
// whose OnQueryTextListener it inherits.
package androidx.appcompat.widget;

import android.content.Context;

public class SearchView extends android.widget.SearchView {
    public SearchView(Context context) {
        super(context);
    }
}
