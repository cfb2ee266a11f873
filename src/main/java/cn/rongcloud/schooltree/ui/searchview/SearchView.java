/*
 * Composite search bar inflated from search_layout, keeping an in-memory history list in the field
 * history. A search can start from the keyboard's search action, an Enter key-down, or a tap on a
 * history row. All three go through search(), which records the text and then calls the search
 * callback. Both callbacks are optional and are set after construction.
 */
package cn.rongcloud.schooltree.ui.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.schooltree.R;

/**
 * A search bar: back button, text box and the list of this view's earlier searches. The search
 * key (or Enter) hands the text to ICallBack.SearchAciton and adds it to the history; a history
 * row searches its text again; the back button calls bCallBack.BackAciton.
 */
public class SearchView extends LinearLayout {

    private EditText etSearch;
    private ICallBack mCallBack;
    private bCallBack bCallBack;
    /**
     * Newest first and without duplicates; the ArrayAdapter is built on this same list, so the
     * list must be changed only together with a notify.
     */
    private final List<String> history = new ArrayList<String>();
    private ArrayAdapter<String> historyAdapter;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter counts only on key-down, so one key press does not search twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bCallBack != null) {
                    bCallBack.BackAciton();
                }
            }
        });
        // The layout must hold a SearchListView with id search_history, or this cast fails.
        SearchListView listView = (SearchListView) findViewById(R.id.search_history);
        historyAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, history);
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String text = history.get(position);
                etSearch.setText(text);
                search(text);
            }
        });
    }

    private void search(String text) {
        // Empty text is not stored but is still passed to the callback. Text already in the
        // history stays where it is rather than moving to the top.
        if (text.length() > 0 && !history.contains(text)) {
            history.add(0, text);
            historyAdapter.notifyDataSetChanged();
        }
        if (mCallBack != null) {
            mCallBack.SearchAciton(text);
        }
    }

    public void setOnClickSearch(ICallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setOnClickBack(bCallBack bCallBack) {
        this.bCallBack = bCallBack;
    }
}
