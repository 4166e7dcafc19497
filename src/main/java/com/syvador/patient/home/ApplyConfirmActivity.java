/*
 * Shows a confirmation dialog with the duty date and time-of-day label, the hospital name and the
 * fee, taken from two Serializable extras named "data" and "zdata" that gotoApplyConfirmActivity
 * puts into the intent. On OK it copies the displayed time text into the shared DiagnoseBean in
 * PublicData and opens CommitFilesActivity.
 */
package com.syvador.patient.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.syvador.patient.consts.PublicData;
import com.syvador.patient.result.DoctorDutyOutputData;
import com.syvador.patient.result.DoctorZuozhenOutputData;
import com.quasaza.syvador.patient.R;
import com.raltetia.cm.activity.BaseDialogActivity;

public class ApplyConfirmActivity extends BaseDialogActivity {
	private DoctorDutyOutputData data;
	private DoctorZuozhenOutputData zData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.dialog_applayconfirm);
		hideTitle();
		data = (DoctorDutyOutputData) getIntent().getSerializableExtra("data");
		zData = (DoctorZuozhenOutputData) getIntent().getSerializableExtra("zdata");
		fillData();
	}

	private void fillData() {
		if (data != null) {
			try {
				// Builds a template by appending " %s" to the duty date; the outer format only
				// copies the string. For example, date D with duty code 2 becomes "D 下午". Codes
				// other than 1, 2 and 4 leave the literal "%s" in the text.
				String selDate = String.format("%s", data.getDuty_date() + " %s");
				int dutyCode = data.getDuty_code();
				if (dutyCode == 1) {
					selDate = String.format(selDate, "上午");
				} else if (dutyCode == 2) {
					selDate = String.format(selDate, "下午");
				} else if (dutyCode == 4) {
					selDate = String.format(selDate, "晚上");
				}
				((TextView) findViewById(R.id.tv_time)).setText(selDate);
			
				((TextView) findViewById(R.id.tv_hospital)).setText(zData.getZuozhen_hospital_name());
				((TextView) findViewById(R.id.tv_fee)).setText(String.valueOf(zData.getZuozhen_fee()));		
			} catch (Exception e) {
				// Any exception, for example from a null zData, is swallowed so the dialog still
				// opens; the time text may already have been set by then.
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void doOk() {
		super.doOk();
		// Reads the time back from the view, so the stored duty date is the formatted text with
		// its period label, or whatever the layout holds if data was null.
		PublicData.getInstance().getDiagnoseBean().setDutyDate(((TextView) findViewById(R.id.tv_time)).getText().toString());
		CommitFilesActivity.gotoCommitFilesActivity(this);
	}

	public static void gotoApplyConfirmActivity(Context ctx, DoctorDutyOutputData data, DoctorZuozhenOutputData zdata) {
		Intent intent = new Intent();
		intent.putExtra("data", data);
		intent.putExtra("zdata", zdata);
		intent.setClass(ctx, ApplyConfirmActivity.class);
		ctx.startActivity(intent);

	}

}
