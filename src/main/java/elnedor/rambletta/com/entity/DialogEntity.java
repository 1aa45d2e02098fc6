/*
 * Bundles a Dialog, a View and a boolean flag behind plain getters and setters; nothing here shows
 * or dismisses the dialog or links it to the view.
 */
package elnedor.rambletta.com.entity;

import android.app.Dialog;
import android.view.View;

public class DialogEntity {
    private Dialog entity;
    private View dialogView;

    public View getDialogView() {
        return dialogView;
    }

    public void setDialogView(View dialogView) {
        this.dialogView = dialogView;
    }

    public Dialog getEntity() {
        return entity;
    }

    public void setEntity(Dialog entity) {
        this.entity = entity;
    }

    public boolean isAutomaticalChoise() {
        return isAutomaticalChoise;
    }

    public void setAutomaticalChoise(boolean automaticalChoise) {
        isAutomaticalChoise = automaticalChoise;
    }

    /**
     * Defaults to false until setAutomaticalChoise is called.
     */
    private boolean isAutomaticalChoise;
}
