// Stand-in for the SearchableSpinner library (com.toptoche.searchablespinnerlibrary), which is
// not served here. It has only the members this app calls.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A Spinner whose items are picked from a dialog with a search box. The dialog lists the
 * adapter's items as they are when it opens, and picking one calls setSelection, so the
 * OnItemSelectedListener hears about it as with a plain Spinner.
 */
public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        // Dialog mode, so the built-in drop-down (which a drag could open) is never made.
        super(context, null, android.R.attr.spinnerStyle, MODE_DIALOG);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DIALOG);
    }

    @Override
    public boolean performClick() {
        showSearchDialog();
        return true;
    }

    private void showSearchDialog() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) return;
        // The app may fill the adapter's list after setAdapter without telling it, so tell it
        // now: the Spinner then knows the real count and setSelection works.
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }

        final ArrayList<String> allLabels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            allLabels.add(String.valueOf(adapter.getItem(i)));
        }
        final ArrayList<String> shownLabels = new ArrayList<>(allLabels);
        final ArrayList<Integer> shownPositions = new ArrayList<>();
        for (int i = 0; i < allLabels.size(); i++) shownPositions.add(i);

        Context context = getContext();
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);

        EditText search = new EditText(context);
        search.setSingleLine(true);
        search.setHint("Search");
        layout.addView(search, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        ListView listView = new ListView(context);
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(context,
                android.R.layout.simple_list_item_1, shownLabels);
        listView.setAdapter(listAdapter);
        layout.addView(listView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (getPrompt() != null) builder.setTitle(getPrompt());
        builder.setView(layout);
        builder.setNegativeButton(android.R.string.cancel, null);
        final AlertDialog dialog = builder.create();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().trim().toLowerCase(Locale.ROOT);
                shownLabels.clear();
                shownPositions.clear();
                for (int i = 0; i < allLabels.size(); i++) {
                    if (allLabels.get(i).toLowerCase(Locale.ROOT).contains(query)) {
                        shownLabels.add(allLabels.get(i));
                        shownPositions.add(i);
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(shownPositions.get(position));
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
