/*
 * Keeps the patient profile in one shared instance and moves it to and from a private
 * SharedPreferences file. init, called from ClApplication.onCreate, creates the instance, and
 * getInstance throws until init or setInstance has run. setLoginData copies fields from a
 * LoginUserResult.Data. saveUserInfo writes them under fixed keys, readUserInfo restores them with
 * per-key defaults, and resetUserInfo empties the file. Whether a user counts as logged in is
 * judged from userId alone.
 */
package com.syvador.patient;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvador.patient.result.login.LoginUserResult;
import com.raltetia.cm.utils.StringUtils;

public class UserInfo {

    /**
     * Starts as an empty string, not null; isLogin() reads only this field.
     */
    private String userId = "";// 用户id
    private String loginToken;// 登录令牌
    private String userName; // 用户名
    private String headPhoto; // 头像地址
    private String mobileNum; // 手机号码
    private String cardNum;// 身份证号
    private String address; // 住址


    private int cardType;// 证件类型
    private int gender; // 性别
    private int countryId;// 县id
    private int provinceId;// 省id
    private int cityId;// 市id
    /**
     * Not set by setLoginData; saveUserInfo and readUserInfo persist it, with -1 when unsaved.
     */
    private int firstPage;// 登入后启动页面，历史记录

    private String associateId;// 当班号标识

    private int age;//年龄

    private boolean isLogin;//是否登录

    /**
     * Not copied by setLoginData and not written by saveUserInfo, so it lives only in memory.
     */
    private String deivceToken;//设备ID

    /**
     * Also returned by getHxUsername and getHxPasswd, and saved under the keys Easymob_id and
     * Easymob_password.
     */
    private String easymob_id,easymob_password;

    //身体状况
    private double height;
    private double weight;

    public String getLoginToken() {
        return loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    /**
     * The result comes only from userId: true when StringUtils.isEmpty(userId) is false. setLogin
     * does not change it.
     */
    public boolean isLogin() {
        if(!StringUtils.isEmpty(userId)){
            return true;
        }else{
            return false;
        }
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }


    public String getDeivceToken() {
        return deivceToken;
    }

    public void setDeivceToken(String deivceToken) {
        this.deivceToken = deivceToken;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Name of the SharedPreferences file that saveUserInfo, readUserInfo and resetUserInfo all
     * open.
     */
    public static String getLoginedUserInfo() {
        return LOGINED_USER_INFO;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * 用来记录登录用户信息的文件
     */
    public static final String LOGINED_USER_INFO = "PATIENT_USER_INFO";


    /**
     * The shared instance; null until init or setInstance runs.
     */
    private static UserInfo instance;

    /**
     * Private, so outside code gets an instance only through init, setInstance or getInstance.
     */
    private UserInfo() {

    }

    /**
     * Replaces the shared instance outright; passing null makes later getInstance calls throw.
     */
    public static void setInstance(UserInfo instance) {
        UserInfo.instance = instance;
    }

    /**
     * Builds a fresh empty instance each time, dropping whatever an earlier one held. It is
     * package-private, and ClApplication.onCreate calls it at start-up.
     */
    static void init(Context app) {
        instance = new UserInfo();
    }

    /**
     * Throws IllegalArgumentException rather than returning null when neither init nor setInstance
     * has run.
     */
    public static UserInfo getInstance() {
        if (instance == null)
            throw new IllegalArgumentException(
                    "this should be inited in application first");
        return instance;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }


    public String getEasymob_id() {
        return easymob_id;
    }

    public void setEasymob_id(String easymob_id) {
        this.easymob_id = easymob_id;
    }

    public String getEasymob_password() {
        return easymob_password;
    }

    public void setEasymob_password(String easymob_password) {
        this.easymob_password = easymob_password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        // Replaces null with an empty string and stores it, so this getter never returns null.
        // readUserInfo's null default for userName ends up as "" here.
        if (userName == null) {
            userName = "";
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }


    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getCountryId() {
        return countryId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public String getAssociateId() {
        return associateId;
    }

    public void setAssociateId(String associateId) {
        this.associateId = associateId;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    /**
     * Alias for the easymob id; getHxPasswd likewise returns the easymob password.
     */
    public String getHxUsername() {
        return easymob_id;
    }

    public String getHxPasswd() {
        return easymob_password;
    }

    /**
     * Copies the profile fields from the login data, mapping county_id into countryId. firstPage
     * and deivceToken keep their earlier values. Nothing reaches the preferences file until
     * saveUserInfo is called.
     */
    public void setLoginData(LoginUserResult.Data data) {
        setUserId(data.getUser_id());
        setUserName(data.getTrue_name());
        setMobileNum(data.getMobile_number());
        setCardNum(data.getCard_number());
        setCardType(data.getCard_type());
        setGender(data.getGender());
        setProvinceId(data.getProvince_id());
        setCityId(data.getCity_id());
        setCountryId(data.getCounty_id());
        setAssociateId(data.getAssociate_id());
        setHeadPhoto(data.getHead_photo());
        setAge(data.getAge());
        setAddress(data.getAddress());
        setEasymob_id(data.getEasymob_id());
        setEasymob_password(data.getEasymob_password());
        setHeight(data.getHeight());
        setWeight(data.getWeight());
        setLoginToken(data.getLogin_token());
    }



    /**
     * 登出时清空用户信息
     */
    public static void resetUserInfo(Context context) {
        // Clears every key in the PATIENT_USER_INFO file and commits synchronously. The in-memory
        // instance keeps its values, so isLogin() is unchanged until userId is set again.
        SharedPreferences loginedUserValue = context.getSharedPreferences(
                LOGINED_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginedUserValue.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存用户信息到缓存(调用此方法前需保证userinfo的所有字段都被正确的赋值)
     *
     * @param c
     */
    public static void saveUserInfo(Context c, UserInfo userInfo) {
        // Writes each field under its own key, and some keys differ from the field names
        // (headPhoto as headpic, mobileNum as mobile, cardNum as cardnum). readUserInfo must use
        // exactly the same keys.
        SharedPreferences loginedUserValue = c.getSharedPreferences(
                LOGINED_USER_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = loginedUserValue.edit();
        editor.putString("userId", userInfo.getUserId());
        editor.putString("loginToken", userInfo.getLoginToken());
        editor.putString("headpic", userInfo.getHeadPhoto());
        // Goes through getUserName, so a null name is stored as an empty string.
        editor.putString("userName", userInfo.getUserName());
        editor.putString("mobile", userInfo.getMobileNum());
        editor.putString("cardnum", userInfo.getCardNum());
        editor.putString("address", userInfo.getAddress());

        editor.putInt("cardtype", userInfo.getCardType());
        editor.putInt("gender", userInfo.getGender());
        editor.putInt("cityid", userInfo.getCityId());
        editor.putInt("provinceid", userInfo.getProvinceId());
        editor.putInt("countryid", userInfo.getCountryId());
        editor.putInt("firstPage", userInfo.getFirstPage());
        editor.putInt("age",userInfo.getAge());
        // Height and weight are narrowed from double to float because preferences hold no doubles;
        // 65.3 reads back as about 65.30000305.
        editor.putFloat("height",(float)userInfo.getHeight());
        editor.putFloat("weight",(float)userInfo.getWeight());

        editor.putString("associateid", userInfo.getAssociateId());
        editor.putString("Easymob_id", userInfo.getEasymob_id());
        editor.putString("Easymob_password", userInfo.getEasymob_password());

        // commit writes synchronously before returning.
        editor.commit();
    }

    /**
     * 从缓存里读取用户信息
     *
     * @param c
     */
    public static void readUserInfo(Context c, UserInfo userInfo) {

        // Overwrites every field of the given instance; a missing file or key yields the default
        // passed to each getter.
        SharedPreferences userInfoValue = c.getSharedPreferences(
                LOGINED_USER_INFO, Context.MODE_PRIVATE);
        userInfo.setUserId(userInfoValue.getString("userId", ""));
        userInfo.setLoginToken(userInfoValue.getString("loginToken", ""));

        // Defaults to null here, unlike the other strings; getUserName later turns it into "".
        userInfo.setUserName(userInfoValue.getString("userName", null));
        userInfo.setHeadPhoto(userInfoValue.getString("headpic", ""));
        userInfo.setAssociateId(userInfoValue.getString("associateid", ""));
        userInfo.setMobileNum(userInfoValue.getString("mobile", ""));
        userInfo.setCardNum(userInfoValue.getString("cardnum", ""));
        userInfo.setAddress(userInfoValue.getString("address", ""));
        // Card type and gender default to 1 when nothing was saved.
        userInfo.setCardType(userInfoValue.getInt("cardtype", 1));
        userInfo.setGender(userInfoValue.getInt("gender", 1));
        // Region ids, firstPage and age default to -1 when nothing was saved.
        userInfo.setCityId(userInfoValue.getInt("cityid", -1));
        userInfo.setProvinceId(userInfoValue.getInt("provinceid", -1));
        userInfo.setCountryId(userInfoValue.getInt("countryid", -1));
        userInfo.setFirstPage(userInfoValue.getInt("firstPage", -1));
        userInfo.setAge(userInfoValue.getInt("age",-1));
        // The easymob fields default to null, so getHxUsername returns null when nothing was
        // saved.
        userInfo.setEasymob_id(userInfoValue.getString("Easymob_id", null));
        userInfo.setEasymob_password(userInfoValue.getString("Easymob_password", null));
        // The stored floats widen back to double; missing values give 0.
        userInfo.setHeight(userInfoValue.getFloat("height", 0));
        userInfo.setWeight(userInfoValue.getFloat("weight", 0));
    }



}
