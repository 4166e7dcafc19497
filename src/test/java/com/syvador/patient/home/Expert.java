package com.syvador.patient.home;

import static com.syvador.patient.TestSupport.call;
import static com.syvador.patient.TestSupport.server;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetia.cm.bean.BaseResult;
import com.syvador.patient.result.DoctorItem;
import com.syvador.patient.result.ViewArrangeResult;
import com.syvador.patient.url.PersonalUrls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** What the expert tests share: applications made on the server, and moving between screens. */
public final class Expert {

	/** Applies on the server for the doctor's first free slot; returns the order id. */
	public static int apply(String userId, int doctorId, int ci3Id) throws Exception {
		call(PersonalUrls.commit_apply, "{\"user_id\":" + userId + ",\"duty_source_id\":" + freeDuty(doctorId)
				+ ",\"ci3_id\":" + ci3Id + "}", BaseResult.class);
		List<Map<String, Object>> apps = server().applications();
		return (Integer) apps.get(apps.size() - 1).get("order_id");
	}

	/** The id of the doctor's first free slot, as the schedule lists it. */
	public static int freeDuty(int doctorId) throws Exception {
		ViewArrangeResult duties = call(PersonalUrls.get_doctor_arrange, "{\"doctor_id\":" + doctorId + "}", ViewArrangeResult.class);
		return duties.getData().getDuties().stream().filter(d -> d.getHas_number() == 1).findFirst().get().getDuty_source_id();
	}

	/** Opens the doctor's page as the matched-doctor list does. */
	public static DoctorBasicInfoActivity doctor(int doctorId) {
		DoctorItem item = new DoctorItem();
		item.setDoctor_id(doctorId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorBasicInfoActivity.class).putExtra("data", item);
		return Robolectric.buildActivity(DoctorBasicInfoActivity.class, intent).setup().get();
	}

	/** Starts the screen that from started last, with that intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
	}

	/** Gives the result the finished child set to the screen that started it for a result. */
	public static void back(Activity parent, Activity child) {
		ShadowActivity c = shadowOf(child);
		shadowOf(parent).receiveResult(child.getIntent(), c.getResultCode(), c.getResultIntent());
	}

	/** Taps the list row that shows text. */
	public static void tapRow(ListView list, String text) {
		View row = find(list, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The first view under root that matches, depth first, or null. */
	public static View find(View root, Predicate<View> match) {
		if (match.test(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), match);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
