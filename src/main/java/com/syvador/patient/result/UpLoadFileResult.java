package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

public class UpLoadFileResult extends BaseResult {

	private UpLoadFileData data;

	public UpLoadFileData getData() {
		return data;
	}

	public static class UpLoadFileData {
		/** The URL the uploaded file is served at. */
		private String original_pic;

		public String getOriginal_pic() {
			return original_pic;
		}
	}
}
