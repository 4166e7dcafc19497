/*
 * Plain holder for one department record: its name, a first-level department name, a standard
 * department id and name, a hospital type and id, and the department's own id. Each field has a
 * matching getter and setter with no checks or derived values, so ints stay 0 and strings null
 * until set.
 */
package com.syvador.patient.bean;

public class DepartBean {
    private String department_name;
    private String first_department_name;
    private int standard_department_id;
    private String  standard_department_name;
    /**
     * hospital_type is a bare int with no constants here giving its values, and it is set
     * separately from hospital_id.
     */
    private int hospital_type;
    private int hospital_id;
    private int department_id;

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getFirst_department_name() {
        return first_department_name;
    }

    public void setFirst_department_name(String first_department_name) {
        this.first_department_name = first_department_name;
    }

    public int getStandard_department_id() {
        return standard_department_id;
    }

    public void setStandard_department_id(int standard_department_id) {
        this.standard_department_id = standard_department_id;
    }

    public String  getStandard_department_name() {
        return standard_department_name;
    }

    public void setStandard_department_name(String standard_department_name) {
        this.standard_department_name = standard_department_name;
    }

    public int getHospital_type() {
        return hospital_type;
    }

    public void setHospital_type(int hospital_type) {
        this.hospital_type = hospital_type;
    }

    public int getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(int hospital_id) {
        this.hospital_id = hospital_id;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }
}
