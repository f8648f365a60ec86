/*
 * Wraps MaterialDialog, plus one custom AlertDialog, to show waiting, progress, message, choice
 * and input dialogs for a given Context. Most show methods first call removeAlert and then store
 * the new dialog in a single shared field, so only one tracked dialog is open at a time.
 * setProgress and removeAlert act on whatever that field holds. The two input dialogs and the
 * custom table dialog are never stored, so removeAlert cannot close them.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dorvelor.eatablebusinessmanager.R;

public class EatableAlert {

    private Context _context;
    /**
     * The last dialog created by a tracked show method; it is replaced on every such call and is
     * never cleared.
     */
    private MaterialDialog _dialog;

    public EatableAlert(Context c) {
        _context = c;
    }

    /**
     * Determinate bar with its maximum set to 100, so setProgress takes a percentage; for example,
     * setProgress(40) fills 40 of 100. The back key and outside taps are disabled, so only the
     * cancel button runs the callback.
     */
    public void showWaitingAlertForImage(String content,
                                         MaterialDialog.SingleButtonCallback callback) {
        removeAlert();
        _dialog = new MaterialDialog.Builder(_context)
                .content(content)
                .cancelable(false)
                .negativeText("cancel")
                .onNegative(callback)
                .progress(false, 0)
                .show();
        _dialog.setMaxProgress(100);
    }

    /**
     * Same non-cancelable layout as the image variant, but with an indeterminate spinner, so
     * setProgress has no meaningful target here.
     */
    public void showWaitingAlert(String content,
                                 MaterialDialog.SingleButtonCallback callback) {
        removeAlert();
        _dialog = new MaterialDialog.Builder(_context)
                .content(content)
                .cancelable(false)
                .negativeText("cancel")
                .onNegative(callback)
                .progress(true, 0)
                .show();
    }

    /**
     * Cancelable by back or outside tap, with a single ok button and no callback.
     */
    public void showAlert(String content) {
        removeAlert();
        _dialog = new MaterialDialog.Builder(_context)
                .content(content)
                .cancelable(true)
                .positiveText("ok")
                .show();
    }

    /**
     * The callback runs only on confirm; dismissing by back or outside tap skips it.
     */
    public void showAlert(String title, String message,
                          MaterialDialog.SingleButtonCallback callback) {
        removeAlert();

        _dialog = new MaterialDialog.Builder(_context)
                .title(title)
                .content(message)
                .cancelable(true)
                .positiveText("confirm")
                .onPositive(callback)
                .show();
    }

    /**
     * Plays the error sound before showing the message; any exception from either step is caught
     * and only logged under the debug tag, so the caller is never told that it failed.
     */
    public void showErrorAlert() {
        try {
            removeAlert();
            EatableSoundUtil.getInstance().error();
            _dialog = new MaterialDialog.Builder(_context)
                    .content("please check your internet connection and try again !")
                    .cancelable(true)
                    .positiveText("ok")
                    .show();
        } catch (Exception error) {
            Log.d("eatable-debug", error.toString());
        }
    }

    /**
     * Dismisses but keeps the reference, so a later call, or setProgress, still targets the same
     * dismissed dialog.
     */
    public void removeAlert() {
        if (_dialog != null) {
            _dialog.dismiss();
        }
    }

    /**
     * A null dialog is skipped, and any exception from the dialog is dropped without a log.
     */
    public void setProgress(int progress) {
        try {
            if (_dialog != null) {
                _dialog.setProgress(progress);
            }
        } catch (Exception error) {
        }
    }

    /**
     * Index 0 is pre-checked, so the callback gets the first item unless the user changes the
     * choice.
     */
    public void showSingleSelectAlert(String titile, String[] items,
                                      MaterialDialog.ListCallbackSingleChoice callback) {
        removeAlert();

        _dialog = new MaterialDialog.Builder(_context)
                .title(titile)
                .items(items)
                .itemsCallbackSingleChoice(0, callback)
                .positiveText("Ok")
                .negativeText("Back")
                .show();
    }

    /**
     * Not stored in _dialog and does not call removeAlert, so it can stack on top of a tracked
     * dialog.
     */
    public void showEatableQRAlphaCodeInputAlert(MaterialDialog.InputCallback callback) {
        new MaterialDialog.Builder(_context)
                .title("Enter user code")
                .content("")
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input("User Code", "", callback)
                .show();
    }

    public void showEditTableAlert(MaterialDialog.InputCallback callback) {
        new MaterialDialog.Builder(_context)
                .title("Edit")
                .content("Edit Table Number")
                .input("Table Number", "", callback)
                .show();
    }

    /**
     * Non-cancelable, so the user has to pick one of the two buttons to close it.
     */
    public void showActionAlert(String content,
                                String positiveText,
                                String negativeText,
                                MaterialDialog.SingleButtonCallback positiveCallBack,
                                MaterialDialog.SingleButtonCallback negativeCallBack) {
        removeAlert();
        _dialog = new MaterialDialog.Builder(_context)
                .content(content)
                .cancelable(false)
                .positiveText(positiveText)
                .onPositive(positiveCallBack)
                .negativeText(negativeText)
                .onNegative(negativeCallBack)
                .show();
    }

    /**
     * Casts _context to Activity for the display metrics and the inflater, so the constructor must
     * have been given an Activity or this throws ClassCastException.
     */
    public void showEditTableAlert(Context ctx, String name, final MaterialDialog.InputCallback callback) {
        String[] tableNumber;
        String[] areaNumber;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) _context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        float scaledDensity = displaymetrics.scaledDensity;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(_context);
        LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.edit_table_number_alert, null);
        alertDialog.setView(dialogView);

        final EditText enterTableNumber = (EditText) dialogView.findViewById(R.id.editText);
        final Spinner selectTable = (Spinner) dialogView.findViewById(R.id.spinner);
        final Spinner outletName = (Spinner) dialogView.findViewById(R.id.spinnerOutlet);
        final TextView okText = (TextView) dialogView.findViewById(R.id.txtOk);


        // The last entry, "Other", is the value the listeners below compare against to switch to
        // manual entry.
        tableNumber = new String[]{"A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9", "A10",
                "A11", "A12", "A13", "A14", "A15", "Other"};
        areaNumber = new String[]{"Area1", "Area2", "Area3", "Area4", "Area5", "Area6", "Area7", "Area8", "Area9", "Area10"};

        ArrayAdapter<String> tableNumberArrayAdapter = new ArrayAdapter<String>(_context, android.R.layout.simple_spinner_item, tableNumber);
        tableNumberArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectTable.setAdapter(tableNumberArrayAdapter);

        ArrayAdapter<String> tableAreaArrayAdapter = new ArrayAdapter<String>(_context, android.R.layout.simple_spinner_item, areaNumber);
        tableAreaArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        outletName.setAdapter(tableAreaArrayAdapter);

        // Closes any tracked dialog, but this AlertDialog is kept only locally, so removeAlert
        // cannot close it later.
        removeAlert();
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        dialog.getWindow().setGravity(Gravity.CENTER);

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the picked table, or the typed one for "Other", as the input dialog does.
                dialog.dismiss();
                // The callback receives null for its dialog argument, so the receiver must not use
                // it.
                callback.onInput(null, selectTable.getSelectedItem().equals("Other") ? enterTableNumber.getText() : selectTable.getSelectedItem().toString());
            }

        });

        // Manual table number and area are only shown when "Other" is picked
        selectTable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A Spinner also reports its initial selection, A1, so both manual fields start
            // hidden.
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                if (selectTable.getSelectedItem().equals("Other")) {
                    enterTableNumber.setVisibility(View.VISIBLE);
                    outletName.setVisibility(View.VISIBLE);
                } else {
                    enterTableNumber.setVisibility(View.GONE);
                    outletName.setVisibility(View.GONE);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

}
