/*
 * Wraps a DoctorBriefData, which pairs an introduction text with a list of LabelItem entries, in a
 * BaseResult subclass. Each LabelItem carries a label id, a type, its content, a status code with
 * a display name, and a mentor id. Both nested classes are non-static inner classes, so building
 * either one directly requires an enclosing DoctorBriefResult.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.List;

public class DoctorBriefResult extends BaseResult {

	private DoctorBriefData data;

	public DoctorBriefData getData() {
		return data;
	}

	public void setData(DoctorBriefData data) {
		this.data = data;
	}

	public class DoctorBriefData {
		String introduction;
		/**
		 * The field and its accessors are spelled doctor_lables, and the list has no default, so
		 * it stays null until set.
		 */
		List<LabelItem> doctor_lables;

		public String getIntroduction() {
			return introduction;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		public List<LabelItem> getDoctor_lables() {
			return doctor_lables;
		}

		public void setDoctor_lables(List<LabelItem> doctor_lables) {
			this.doctor_lables = doctor_lables;
		}

	}

	public class LabelItem {
		int doctor_lable_id;
		int lable_type;
		String lable_content;
		/**
		 * lable_status and lable_status_name are set independently, and nothing here keeps the
		 * name in step with the code.
		 */
		int lable_status;
		String lable_status_name;
		int mentor_id;

		public int getDoctor_lable_id() {
			return doctor_lable_id;
		}

		public void setDoctor_lable_id(int doctor_lable_id) {
			this.doctor_lable_id = doctor_lable_id;
		}

		public int getLable_type() {
			return lable_type;
		}

		public void setLable_type(int lable_type) {
			this.lable_type = lable_type;
		}

		public String getLable_content() {
			return lable_content;
		}

		public void setLable_content(String lable_content) {
			this.lable_content = lable_content;
		}

		public int getMentor_id() {
			return mentor_id;
		}

		public void setMentor_id(int mentor_id) {
			this.mentor_id = mentor_id;
		}

		public int getLable_status() {
			return lable_status;
		}

		public void setLable_status(int lable_status) {
			this.lable_status = lable_status;
		}

		public String getLable_status_name() {
			return lable_status_name;
		}

		public void setLable_status_name(String lable_status_name) {
			this.lable_status_name = lable_status_name;
		}

	}
}
