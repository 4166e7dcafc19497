/*
 * Builds the POST requests behind the hospital, department, disease, registration-source and
 * booking screens. It hands each successful reply (code 0) to an empty hook method that a subclass
 * overrides to update its view. Every request method fills a string map of parameters, wraps it in
 * an NJsonRequest with an inline listener that switches loading or dialog UI in onStart and onEnd,
 * and passes it to send. The second-level department list, the hospital second-level list and the
 * disease list share listRequest: each call overwrites it, and a success reply reaches its hook
 * only if it belongs to the latest of these calls. The other requests keep no state between calls.
 */
package com.syvador.patient.presenter;

import com.syvador.patient.consts.DataDefine;
import com.syvador.patient.UserInfo;
import com.syvador.patient.bean.DepartBean;
import com.syvador.patient.result.DiseaseResult;
import com.syvador.patient.result.HospitalDetailResult;
import com.syvador.patient.result.HospitalItem;
import com.syvador.patient.result.HotHospitalResult;
import com.syvador.patient.result.OrderAddResult;
import com.syvador.patient.result.RegistrationResult;
import com.syvador.patient.result.depart.DepartResult;
import com.syvador.patient.url.MedicalDepartUrls;
import com.raltetia.cm.activity.BaseViewImpl;
import com.raltetia.cm.net.NRequest;
import com.raltetia.cm.net.ResponseHandlerListener;
import com.raltetia.cm.net.impl.NJsonRequest;
import com.raltetia.cm.presenter.IBasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 医院，科室，疾病ipresenter */
public class IMedicalDepartPresenter extends IBasePresenter {

	public IMedicalDepartPresenter(BaseViewImpl vImpl) {
		super(vImpl);
	}

	/**
	 * Page size for the second-level, disease and registration-source lists. The first-level and
	 * hot-hospital requests send their own fixed sizes instead.
	 */
	private int page_size = DataDefine.PAGE_SIZE;

	/**
	 * The newest second-level department or disease list request. A reply to an older one is
	 * dropped, because the user has since chosen another first-level department.
	 */
	private NRequest listRequest;

	/** 所有一级科室列表 */
	public void getFirstDepartList(int page) {
		// The page size here is fixed at 10000 rather than page_size, so the server can return the
		// whole first-level list in one page. The page argument is still sent as given.
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("page_size", "" + 10000);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST,
				MedicalDepartUrls.Get_First_depart, params,
				new ResponseHandlerListener<DepartResult>(DepartResult.class) {
					@Override
					public void onSuccess(NRequest request, DepartResult data) {
						super.onSuccess(request, data);
						// A reply with any other code is not passed on, so the view gets no
						// callback for it.
						if (data.getCode() == 0) {
							onFirstDepartCallBack(data.getData());
						}
					}

					@Override
					public void onFailure(NRequest request, int code,
							String errorStr) {
						super.onFailure(request, code, errorStr);
					}

					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						showLoading(request);
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						hideLoading(request);
					}
				});
		send(request);
	}

	/** 医院的所有一级科室列表 */
	public void getFirstDepartListByHospital(HospitalItem hos) {
		// A null hospital sends nothing, so no loading view and no callback follow.
		if (hos != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("hospital_id", "" + hos.getHospital_id());
			params.put("hospital_type", "" + hos.getHospital_type());
			params.put("page", "" + 1);
			// Always page 1 with size 10000, so the hospital's full first-level list comes back in
			// one request. Results go to the same onFirstDepartCallBack as getFirstDepartList, so
			// the hook cannot tell the two sources apart.
			params.put("page_size", "" + 10000);
			NRequest request = new NJsonRequest(NRequest.METHOD_POST,
					MedicalDepartUrls.Get_First_depart_by_hos, params,
					new ResponseHandlerListener<DepartResult>(
							DepartResult.class) {
						@Override
						public void onSuccess(NRequest request,
								DepartResult data) {
							super.onSuccess(request, data);
							if (data.getCode() == 0) {
								onFirstDepartCallBack(data.getData());
							}
						}

						@Override
						public void onFailure(NRequest request, int code,
								String errorStr) {
							super.onFailure(request, code, errorStr);
						}

						@Override
						public void onStart(NRequest request) {
							super.onStart(request);
							showLoading(request);
						}

						@Override
						public void onEnd(NRequest request) {
							super.onEnd(request);
							hideLoading(request);
						}
					});
			send(request);
		}
	}

	/** methods(父类方法用来子类重写) */
	public void onFirstDepartCallBack(List<DepartBean> data) {

	}

	public void onFirstDepartEnd() {

	}

	/** 所有二级科室列表 */
	public void getSecondDepartList(int departId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("standard_department_id", "" + departId);
		params.put("page", "" + page);
		params.put("page_size", "" + page_size);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST,
				MedicalDepartUrls.Get_Second_depart, params,
				new ResponseHandlerListener<DepartResult>(DepartResult.class) {
					@Override
					public void onSuccess(NRequest request, DepartResult data) {
						super.onSuccess(request, data);
						// request == listRequest compares identity. If department A is picked
						// (request R1, listRequest = R1) and then B (R2, listRequest = R2), R1's
						// late reply fails this test and is dropped, while R2's passes. Only
						// success is filtered: onStart and onEnd still run for every request,
						// including superseded ones.
						if (data.getCode() == 0 && request == listRequest) {
							onSecondDepartCallBack(data.getData());
						}
					}

					@Override
					public void onFailure(NRequest request, int code,
							String errorStr) {
						super.onFailure(request, code, errorStr);
					}

					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						// Start and end go to dedicated hooks instead of the shared loading
						// helpers, so the subclass decides how a list refresh is shown.
						onSecondDepartStart();
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						onSecondDepartEnd();
					}
				});
		// Set before send so that even a reply delivered during send is compared against this
		// request and not an older one.
		listRequest = request;
		send(request);
	}

	/** 医院的二级科室列表 */
	public void getSecondDepartListByHospital(int departId,
			String firstDepartName, int page, HospitalItem hos) {
		// hos is read without a null check, so callers must pass a hospital here. The first-level
		// name is put unchanged, so a null name stays null in the map.
		Map<String, String> params = new HashMap<String, String>();
		params.put("hospital_id", "" + hos.getHospital_id());
		params.put("hospital_type", "" + hos.getHospital_type());
		params.put("standard_department_id", "" + departId);
		params.put("first_department_name", firstDepartName);
		params.put("page", "" + page);
		params.put("page_size", "" + page_size);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST,
				MedicalDepartUrls.Get_Second_depart_by_hos, params,
				new ResponseHandlerListener<DepartResult>(DepartResult.class) {
					@Override
					public void onSuccess(NRequest request, DepartResult data) {
						super.onSuccess(request, data);
						if (data.getCode() == 0 && request == listRequest) {
							onSecondDepartCallBack(data.getData());
						}
					}

					@Override
					public void onFailure(NRequest request, int code,
							String errorStr) {
						super.onFailure(request, code, errorStr);
					}

					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						onSecondDepartStart();
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						onSecondDepartEnd();
					}
				});
		// Shares listRequest with the plain second-level list and the disease list, so a call to
		// any of the three stops the others' pending replies from being delivered.
		listRequest = request;
		send(request);
	}

	/**
	 * Receives a second-level page from either second-level request, and only from the latest list
	 * request.
	 */
	public void onSecondDepartCallBack(List<DepartBean> data) {

	}

	/**
	 * Called from onStart of all three list requests, the disease list included.
	 */
	public void onSecondDepartStart() {

	}

	/**
	 * Called from onEnd of all three list requests, also for requests whose reply was dropped, so
	 * it stays paired with onSecondDepartStart.
	 */
	public void onSecondDepartEnd() {

	}

	/** 科室下的疾病列表 */
	public void getDiseaseListByDepart(int departId, int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("standard_department_id", "" + departId);
		params.put("page", "" + page);
		params.put("page_size", "" + page_size);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST,
				MedicalDepartUrls.Get_Disease_by_depart, params,
				new ResponseHandlerListener<DiseaseResult>(
						DiseaseResult.class) {
					@Override
					public void onSuccess(NRequest request,
							DiseaseResult data) {
						super.onSuccess(request, data);
						// The disease list uses the same listRequest guard, so switching from a
						// disease list to a department list, or back, drops the older reply.
						if (data.getCode() == 0 && request == listRequest) {
							onDiseaseCallBack(data.getData());
						}
					}

					@Override
					public void onFailure(NRequest request, int code,
							String errorStr) {
						super.onFailure(request, code, errorStr);
					}

					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						onSecondDepartStart();
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						onSecondDepartEnd();
					}
				});
		listRequest = request;
		send(request);
	}

	/**
	 * Receives disease items only for the latest list request.
	 */
	public void onDiseaseCallBack(List<DiseaseResult.DiseaseItem> data) {

	}

	/** 某个时间段的号源列表 */
	public void getOrderList(int departId, String date, int page,
			int hospitalId, int hospitalType, boolean first) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hospital_id", "" + hospitalId);
		params.put("hospital_type", "" + hospitalType);
		params.put("department_id", "" + departId);
		params.put("duty_date", date);
		params.put("page", "" + page);
		params.put("page_size", "" + page_size);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST,
				MedicalDepartUrls.Get_order_numlist, params,
				new ResponseHandlerListener<RegistrationResult>(
						RegistrationResult.class) {
					@Override
					public void onSuccess(NRequest request,
							RegistrationResult data) {
						super.onSuccess(request, data);
						// Not tied to listRequest, so overlapping source-list requests each reach
						// onGetOrderList in whatever order they finish.
						if (data.getCode() == 0) {
							onGetOrderList(data.getData());
						}
					}

					@Override
					public void onFailure(NRequest request, int code,
							String errorStr) {
						super.onFailure(request, code, errorStr);
					}

					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						// true uses showLoading and hideLoading; false uses showDialog and
						// hideDialog. onEnd reads the same captured flag, so each show is paired
						// with its matching hide.
						if (first) {
							showLoading(request);
						} else {
							showDialog(request);
						}
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						if (first) {
							hideLoading(request);
						} else {
							hideDialog(request);
						}
					}
				});
		send(request);
	}

	public void onGetOrderList(List<RegistrationResult.RegistrationItem> data) {

	}

	/** 增添预约挂号 */
	public void addOrder(int departId, String date, int hospitalId,
			int hospitalType, String sourceId, String patientId,
			String cardNumber, String mobileNumber, String hosOfferId,
			String patientIdCard, String medicalInsuranceNum, int reimburseType) {

		Map<String, String> params = new HashMap<String, String>();
		// The user id is read from the UserInfo singleton at call time.
		params.put("user_id", UserInfo.getInstance().getUserId());
		params.put("hospital_id", "" + hospitalId);
		params.put("hospital_type", "" + hospitalType);

		params.put("department_id", "" + departId);
		params.put("duty_source_id", sourceId);
		params.put("patient_id", patientId);
		params.put("duty_date", date);

		// The fields below are concatenated with "", so a null argument is sent as the text
		// "null". sourceId, patientId and date above are put unchanged, so a null there stays null
		// in the map.
		params.put("card_number", "" + cardNumber);
		params.put("mobile_number", "" + mobileNumber);
		params.put("hospital_offer_id", "" + hosOfferId);
		params.put("patient_IDcard", "" + patientIdCard);
		params.put("medical_insurance_card_number", "" + medicalInsuranceNum);
		params.put("reimbursement_type", "" + reimburseType);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST,
				MedicalDepartUrls.Add_registration, params,
				new ResponseHandlerListener<OrderAddResult>(
						OrderAddResult.class) {
					@Override
					public void onSuccess(NRequest request,
							OrderAddResult data) {
						super.onSuccess(request, data);
						if (data.getCode() == 0) {
							onOrderAdd(data.getData());
						}
					}

					@Override
					public void onFailure(NRequest request, int code,
							String errorStr) {
						super.onFailure(request, code, errorStr);
					}

					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						// A dialog rather than the loading view is shown while the booking is
						// submitted.
						showDialog(request);
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						hideDialog(request);
					}
				});
		send(request);
	}

	/**
	 * Receives the booking reply's data only when the server code is 0.
	 */
	public void onOrderAdd(OrderAddResult.OrderAddData data) {

	}

	/** 得到医院详情 */
	public void getHospitalDetail(int hospitalId, int hospitalType) {
		Map<String, String> params = new HashMap<String, String>();
		// The current user's id goes along with the hospital, so the detail is requested for that
		// user.
		params.put("user_id", UserInfo.getInstance().getUserId());
		params.put("hospital_id", "" + hospitalId);
		params.put("hospital_type", "" + hospitalType);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST,
				MedicalDepartUrls.Get_hospital_detail, params,
				new ResponseHandlerListener<HospitalDetailResult>(
						HospitalDetailResult.class) {
					@Override
					public void onSuccess(NRequest request,
							HospitalDetailResult data) {
						super.onSuccess(request, data);
						if (data.getCode() == 0) {
							onGetHospitalDetail(data.getData());
						}
					}

					@Override
					public void onFailure(NRequest request, int code,
							String errorStr) {
						super.onFailure(request, code, errorStr);
					}

					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						showLoading(request);
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						hideLoading(request);
					}
				});
		send(request);
	}

	public void onGetHospitalDetail(HospitalDetailResult.HospitalDetail data) {

	}

	/** 得到热门医院 */
	public void getHotHospitals(int hospitalId, int hospitalType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hospital_id", "" + hospitalId);
		params.put("hospital_type", "" + hospitalType);
		// Fixed at page 1 with 5 items, so only the first five hot hospitals are asked for. The
		// current hospital's id and type are sent with the request.
		params.put("page", "" + 1);
		params.put("page_size", "" + 5);
		NRequest request = new NJsonRequest(NRequest.METHOD_POST,
				MedicalDepartUrls.Get_hot_hospital, params,
				new ResponseHandlerListener<HotHospitalResult>(
						HotHospitalResult.class) {
					@Override
					public void onSuccess(NRequest request,
							HotHospitalResult data) {
						super.onSuccess(request, data);
						if (data.getCode() == 0) {
							onGetHotHospital(data.getData());
						}
					}

					@Override
					public void onFailure(NRequest request, int code,
							String errorStr) {
						super.onFailure(request, code, errorStr);
					}

					@Override
					public void onStart(NRequest request) {
						super.onStart(request);
						showDialog(request);
					}

					@Override
					public void onEnd(NRequest request) {
						super.onEnd(request);
						hideDialog(request);
					}
				});
		send(request);
	}

	/**
	 * Receives the hot-hospital items only when the reply code is 0.
	 */
	public void onGetHotHospital(List<HotHospitalResult.HotHospitalItem> data) {

	}
}
