/*
 * Wraps a list of IllCaseItem records, each holding an id, text fields and two String lists. The
 * outer getData returns null when no list was set. Each item's two lists start as empty
 * ArrayLists.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 病历
 * 
 */
public class IllCaseResult extends BaseResult {
	List<IllCaseItem> data;

	public List<IllCaseItem> getData() {
		return data;
	}

	public void setData(List<IllCaseItem> data) {
		this.data = data;
	}

	public static class IllCaseItem implements Serializable {
		int id;
		String name;
		/**
		 * create_time is kept as the raw String, with no parsing or format check.
		 */
		String create_time;
		String preview;
		String ci_desc;
		/**
		 * Both lists are initialised at construction, so their getters return an empty list rather
		 * than null until a setter replaces them; setCi_symptoms(null) brings null back.
		 */
		List<String> ci_symptoms = new ArrayList<String>();
		List<String> ci_references = new ArrayList<String>();

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getPreview() {
			return preview;
		}

		public void setPreview(String preview) {
			this.preview = preview;
		}

		public String getCi_desc() {
			return ci_desc;
		}

		public void setCi_desc(String ci_desc) {
			this.ci_desc = ci_desc;
		}

		public List<String> getCi_symptoms() {
			return ci_symptoms;
		}

		public void setCi_symptoms(List<String> ci_symptoms) {
			this.ci_symptoms = ci_symptoms;
		}

		public List<String> getCi_references() {
			return ci_references;
		}

		public void setCi_references(List<String> ci_references) {
			this.ci_references = ci_references;
		}

	}
}
