/*
 * Works in two steps. A click on the search icon builds a fresh single-line EditText and shows it
 * in a dialog. The dialog's search button then reads that field and starts the search with a new
 * WikiSearchCallback. The field is replaced on every icon click, so the button handler reads the
 * input of the dialog it belongs to.
 */
package com.veldalin.weixiao5412.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.veldalin.weixiao5412.R;
import com.veldalin.weixiao5412.controller.api.WikiController;

/** The title bar's search icon asks for a keyword in a dialog and searches the wiki. */
final class WikiSearchClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final WikiActivity activity;
    EditText keywordInput;

    WikiSearchClickListener(WikiActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        keywordInput = new EditText(activity);
        keywordInput.setSingleLine(true);
        new AlertDialog.Builder(activity).setTitle(R.string.wiki_search_hint).setView(keywordInput)
                .setPositiveButton(R.string.search, this).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Trimmed first, so input of only spaces counts as empty and no request is sent.
        String keyword = keywordInput.getText().toString().trim();
        if (keyword.length() > 0) {
            WikiController.getInstance().searchWiki(keyword, new WikiSearchCallback(activity));
        }
    }
}
