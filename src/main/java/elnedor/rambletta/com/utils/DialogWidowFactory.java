/*
 * Builds the app's modal dialogs for weighing and for goals. createChoiseWeightSource shows a
 * chooser. Its automatic button shows the measuring dialog from creteOnMeasureWeight and starts
 * scale data reception through BleScalesDeviceManager. Its manual button opens EnterWeightActivity
 * for the same day. The measuring dialog switches to an error view one minute after it is shown,
 * unless it is closed first, and cancelling it stops the scale tasks. createWinerDialog shows the
 * goal-reached dialog, which can lead to GoalActivity.
 */
package elnedor.rambletta.com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rambletta.weight_me.R;

import java.util.Timer;
import java.util.TimerTask;

import elnedor.rambletta.com.FlurryUtils;
import elnedor.rambletta.com.activity.EnterWeightActivity;
import elnedor.rambletta.com.activity.GoalActivity;
import elnedor.rambletta.com.activity.MainActivity;
import elnedor.rambletta.com.database.DatabaseManager;
import elnedor.rambletta.com.entity.DialogEntity;
import elnedor.rambletta.com.entity.WeightDao;
import elnedor.rambletta.com.entity.WeightInfo;
import elnedor.rambletta.com.view.ProgressWheel;

public class DialogWidowFactory {
    public static final String DATE_DIALOG_SHOWED = "DATE_DIALOG_SHOWED";


    /**
     * Shows the chooser at once and returns the entity of the measuring dialog, which is not yet
     * shown; both choices act on currentFragmentDay.
     */
    public static DialogEntity createChoiseWeightSource(final Activity context,
                                                        final long currentFragmentDay) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_select_weight_source, null);
        Button autoMeasureBtn = (Button) view.findViewById(R.id.auto_measure);
        Button handleMeasureBtn = (Button) view.findViewById(R.id.handle_measure);
        dialog.setContentView(view);

        // Built before any choice is made; its one-minute error timer starts only when it is shown.
        final DialogEntity dialogEntity = creteOnMeasureWeight(context);

        autoMeasureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WeightDao weightDao = DatabaseManager.getInstance().getHelper().getWeightDAO();
                // The day's record is looked up only to label the analytics event: an existing
                // record means edit, none means add.
                int weightIdForAutoMeasure = weightDao.getUniqID(currentFragmentDay);
                WeightInfo lastRecord = weightDao.getWeightById(weightIdForAutoMeasure);
                if (lastRecord != null) {
                    FlurryUtils.LogEvent(FlurryUtils.FK_edit_weight, new String[]{"screen", "main", "mode", "auto"});
                } else {
                    FlurryUtils.LogEvent(FlurryUtils.FK_add_weight, new String[]{"screen", "main", "mode", "auto"});
                }

                // The waiting view is shown before reception is requested.
                dialogEntity.getEntity().show();
                BleScalesDeviceManager.getInstance(context).requestWeightData();
                // Only this button sets the flag, which tells the caller the automatic path was
                // taken.
                dialogEntity.setAutomaticalChoise(true);
                dialog.dismiss();
            }
        });

        handleMeasureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual entry passes the day under MainActivity.CURRENT_DAY_TIME; no scale task
                // is started on this path.
                Intent measureActivity = new Intent(context, EnterWeightActivity.class);
                measureActivity.putExtra(MainActivity.CURRENT_DAY_TIME, currentFragmentDay);
                context.startActivity(measureActivity);
                dialog.dismiss();
            }
        });

        dialog.show();
        return dialogEntity;
    }

    /**
     * Builds the measuring dialog but does not show it; the caller shows it through getEntity() on
     * the returned entity.
     */
    public static DialogEntity creteOnMeasureWeight(final Activity context) {
        final Dialog dialog = new Dialog(context);

        // Runs only when the dialog is cancelled, not on a plain dismiss(), and then stops any
        // scale search or data reception.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                BleScalesDeviceManager.getInstance(context).interruptTasks();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_on_measure_weight, null);
        final TextView loadingText = (TextView) view.findViewById(R.id.loading_mesuare);
        final LinearLayout weightMeasuredConateiner = (LinearLayout) view.findViewById(R.id.weight_result);
        final LinearLayout weightErrorConateiner = (LinearLayout) view.findViewById(R.id.error_container);
        final ProgressWheel progressBarView = (ProgressWheel) view.findViewById(R.id.progressBar);
        progressBarView.spin();

        // Fires once 60000 ms after the dialog is shown, unless the dialog is closed before.
        final Timer myTimerError = new Timer();
        final TimerTask errorTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view changes are posted to the
                // UI thread.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarView.stopSpinning();
                        weightErrorConateiner.setVisibility(View.VISIBLE);
                        weightMeasuredConateiner.setVisibility(View.INVISIBLE);
                        loadingText.setVisibility(View.INVISIBLE);
                        progressBarView.setCircleColor(Color.RED);
                        // After the error the user can close the dialog by cancelling it, which
                        // also fires the cancel listener above.
                        dialog.setCancelable(true);
                        FlurryUtils.LogEvent(FlurryUtils.FK_scales_has_no_data);
                    }
                });
            }
        };
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                myTimerError.schedule(errorTask, 60000);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Fires on both cancel and dismiss; cancelling the Timer discards the pending
                // error task and ends the Timer's thread.
                myTimerError.cancel();
            }
        });

        DialogEntity entity = new DialogEntity();
        entity.setDialogView(view);
        entity.setEntity(dialog);

        // The transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);

        return entity;
    }

    /**
     * Shows congratulations dialog when user comes to his weight goal
     */
    public static void createWinerDialog(final Activity activity, final long time) {
        // Both buttons cancel the dialog; only the positive one goes on to GoalActivity, passing
        // time under DATE_DIALOG_SHOWED.
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        LayoutInflater adbInflater = activity.getLayoutInflater();
        View winnerLayout = adbInflater.inflate(R.layout.winer_dialog, null);
        adb.setView(winnerLayout);
        adb.setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        adb.setPositiveButton(activity.getString(R.string.NEW_GOAL), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.cancel();
                FlurryUtils.LogEvent(FlurryUtils.FK_set_goal, new String[]{"screen", "main"});
                Intent intent = new Intent(activity, GoalActivity.class);
                intent.putExtra(DATE_DIALOG_SHOWED, time);
                activity.startActivity(intent);

            }
        });
        AlertDialog dialog = adb.create();
        dialog.show();
        // Logged each time the dialog is shown, whichever button is pressed later.
        FlurryUtils.LogEvent(FlurryUtils.FK_goal_is_completed);
    }


}
