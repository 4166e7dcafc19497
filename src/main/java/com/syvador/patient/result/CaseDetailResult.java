/*
 * Wraps a CaseDetailData in a BaseResult subclass. The data object holds an id, a user id, one
 * item from each of the C1, C2 and C3 result classes, a symptom list, a description and a
 * reference list. The ci1, ci2 and ci3 fields reuse the static nested item types of those classes,
 * so their ids and names are also reachable through getId and getName.
 */
package com.syvador.patient.result;

import com.raltetia.cm.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class CaseDetailResult extends BaseResult {

    private CaseDetailData data;

    public CaseDetailData getData() {
        return data;
    }

    public void setData(CaseDetailData data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so code that builds it directly needs an enclosing
     * CaseDetailResult instance.
     */
    public class CaseDetailData {

        int id;
        int user_id;
        /**
         * ci1, ci2 and ci3 have no default and are null until set.
         */
        C1DiseaseResult.C1DiseaseItem ci1;
        C2DiseaseResult.C2DiseaseItem ci2;
        C3DiseaseResult.C3DiseaseData ci3;
        /**
         * Both lists start empty, and their getters return the stored reference with no null
         * guard.
         */
        List<String> ci_symptoms = new ArrayList<String>();
        String ci_desc;
        /**
         * It is named ci_references, in the plural, unlike ci_reference in the request beans, so a
         * copy that pairs fields by name will not match these two.
         */
        List<String> ci_references = new ArrayList<String>();

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public C1DiseaseResult.C1DiseaseItem getCi1() {
            return ci1;
        }

        public void setCi1(C1DiseaseResult.C1DiseaseItem ci1) {
            this.ci1 = ci1;
        }

        public C2DiseaseResult.C2DiseaseItem getCi2() {
            return ci2;
        }

        public void setCi2(C2DiseaseResult.C2DiseaseItem ci2) {
            this.ci2 = ci2;
        }

        public C3DiseaseResult.C3DiseaseData getCi3() {
            return ci3;
        }

        public void setCi3(C3DiseaseResult.C3DiseaseData ci3) {
            this.ci3 = ci3;
        }

        public List<String> getCi_symptoms() {
            return ci_symptoms;
        }

        public void setCi_symptoms(List<String> ci_symptoms) {
            this.ci_symptoms = ci_symptoms;
        }

        public String getCi_desc() {
            return ci_desc;
        }

        public void setCi_desc(String ci_desc) {
            this.ci_desc = ci_desc;
        }

        public List<String> getCi_references() {
            return ci_references;
        }

        public void setCi_references(List<String> ci_references) {
            this.ci_references = ci_references;
        }

    }
}
