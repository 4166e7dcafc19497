/*
 * Holds login data that need not be saved locally, a token and a uuid, in one lazily created
 * process-wide instance read and changed through its getters and setters.
 */
package com.raltetia.cm;

/**
 * APP 会话管理,存放无需保存至本地的数据(login信息)
 * 
 */
public class AppSession {
	private static AppSession instance=null;
	
	private AppSession(){
		
	}
	
	public static AppSession getInstance(){
		// Creation is locked on the class, so two threads calling this first cannot build two
		// instances.
		synchronized (AppSession.class) {
			if(instance==null){
				instance=new AppSession();
			}
		}
		return instance;
	}
	
	//token
	private String mTocken="aaa";

	public String getTocken() {
		return mTocken;
	}

	public void setTocken(String tocken) {
		this.mTocken = tocken;
	}
	
	//uuid
	private String mUuid="bbb";

	public String getUuid() {
		return mUuid;
	}

	public void setUuid(String uuid) {
		this.mUuid = uuid;
	}
	
}
