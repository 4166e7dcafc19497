/*
 * Wraps one mentor's profile. MentorInfoData holds a String id, a list of label strings and text
 * fields for title, portrait, name, hospital, department, introduction and skills. It is a
 * non-static inner class, so it needs an enclosing MentorInfoResult to be constructed. getData
 * returns null until set.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class MentorInfoResult extends BaseResult {
	private MentorInfoData data;

	public MentorInfoData getData() {
		return data;
	}

	public void setData(MentorInfoData data) {
		this.data = data;
	}

	public class MentorInfoData {

		/**
		 * mentor_id is a String here, unlike the int ids used in the sibling result classes.
		 */
		String mentor_id;
		// 导师id
		List<String> doctor_lables;

		public String getDoctor_title_name() {
			return doctor_title_name;
		}

		public void setDoctor_title_name(String doctor_title_name) {
			this.doctor_title_name = doctor_title_name;
		}

		public String getDoctor_portrait() {
			return doctor_portrait;
		}

		public void setDoctor_portrait(String doctor_portrait) {
			this.doctor_portrait = doctor_portrait;
		}

		public String getMentor_name() {
			return mentor_name;
		}

		public void setMentor_name(String mentor_name) {
			this.mentor_name = mentor_name;
		}

		public String getHospital_name() {
			return hospital_name;
		}

		public void setHospital_name(String hospital_name) {
			this.hospital_name = hospital_name;
		}

		public String getDepartment_name() {
			return department_name;
		}

		public void setDepartment_name(String department_name) {
			this.department_name = department_name;
		}

		public String getIntroduction() {
			return introduction;
		}

		public void setIntroduction(String introduction) {
			this.introduction = introduction;
		}

		public String getDoctor_skill_detail() {
			return doctor_skill_detail;
		}

		public void setDoctor_skill_detail(String doctor_skill_detail) {
			this.doctor_skill_detail = doctor_skill_detail;
		}

		public String getMentor_id() {
			return mentor_id;
		}

		public void setMentor_id(String mentor_id) {
			this.mentor_id = mentor_id;
		}

		/**
		 * Replaces a null list with a new empty ArrayList and stores it, so callers can add labels
		 * directly. Every other getter here returns null for unset fields.
		 */
		public List<String> getDoctor_lables() {
			if (doctor_lables == null) {
				doctor_lables = new ArrayList<String>();
			}
			return doctor_lables;
		}

		public void setDoctor_lables(List<String> doctor_lables) {
			this.doctor_lables = doctor_lables;
		}

		/**
		 * These fields are declared after their accessors, and each Chinese label sits on the line
		 * below the field it names.
		 */
		String doctor_title_name;
		// 导师头衔
		String doctor_portrait;
		// 导师头像
		String mentor_name;
		// 导师姓名
		String hospital_name;
		// 所属医院
		String department_name;
		// 所属科室
		String introduction;
		// 导师简介
		String doctor_skill_detail;
		// 专业技能
	}

}
