/*
 * Result holding a list of BadHobby entries that starts empty. BadHobby extends NormalItem and
 * overrides getId and getName to return bad_hobby_id and bad_hobby_name. Code that handles plain
 * NormalItem objects therefore sees these values.
 */
package com.syvador.patient.result.golbal;

import com.raltetia.cm.bean.BaseResult;
import com.raltetia.cm.bean.NormalItem;

import java.util.ArrayList;
import java.util.List;

public class BadHobbiesResult extends BaseResult {

    private List<BadHobby> data = new ArrayList<>();
    public List<BadHobby> getData() {
        return data;
    }

    public void setData(List<BadHobby> data) {
        this.data = data;
    }

    /**
     * Static, so an entry can be created on its own without an enclosing result.
     */
    public static class BadHobby extends NormalItem {
        private int bad_hobby_id;
        private String bad_hobby_name;

        public int getBad_hobby_id() {
            return bad_hobby_id;
        }

        public void setBad_hobby_id(int bad_hobby_id) {
            this.bad_hobby_id = bad_hobby_id;
        }

        public String getBad_hobby_name() {
            return bad_hobby_name;
        }

        public void setBad_hobby_name(String bad_hobby_name) {
            this.bad_hobby_name = bad_hobby_name;
        }

        /**
         * Returns the subclass field, so getId and getBad_hobby_id always agree; likewise getName
         * matches getBad_hobby_name.
         */
        @Override
        public int getId() {
            return bad_hobby_id;
        }

        @Override
        public String getName() {
            return bad_hobby_name;
        }
    }
}
