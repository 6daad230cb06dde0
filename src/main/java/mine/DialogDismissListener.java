/*
 * Dismisses its dialog when an HTTP request succeeds; dialog must be set before the response
 * arrives.
 */
package mine;

import android.app.Dialog;

import network.BasicHttpListener;

import org.json.JSONObject;

class DialogDismissListener extends BasicHttpListener {
    Dialog dialog;

    @Override
    public void onSuccess(JSONObject result) {
        dialog.dismiss();
    }
}
