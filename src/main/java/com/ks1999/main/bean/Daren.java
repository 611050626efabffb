/*
 * Plain record of seven string values keyed in snake case, plus a Boolean flag exposed as the
 * property select.
 */
package com.ks1999.main.bean;

public class Daren {

    /**
     * Accessor names repeat the field names with their underscores, so a mapper that derives names
     * from accessors binds keys such as down_count unchanged.
     */
    private String down_count;
    private String get_charges_rate;
    private String id;
    private String level_name;
    private String next_level_count;
    private String self_huoyue;
    private String team_huoyue;

    /**
     * Starts as false rather than null, so getSelect returns null only after setSelect(null). It
     * is boxed, so unboxing a null value throws NullPointerException;
     * Boolean.TRUE.equals(getSelect()) avoids that.
     */
    private Boolean isSelect = false;

    public String getDown_count() {
        return down_count;
    }

    public void setDown_count(String down_count) {
        this.down_count = down_count;
    }

    public String getGet_charges_rate() {
        return get_charges_rate;
    }

    public void setGet_charges_rate(String get_charges_rate) {
        this.get_charges_rate = get_charges_rate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getNext_level_count() {
        return next_level_count;
    }

    public void setNext_level_count(String next_level_count) {
        this.next_level_count = next_level_count;
    }

    public String getSelf_huoyue() {
        return self_huoyue;
    }

    public void setSelf_huoyue(String self_huoyue) {
        this.self_huoyue = self_huoyue;
    }

    public String getTeam_huoyue() {
        return team_huoyue;
    }

    public void setTeam_huoyue(String team_huoyue) {
        this.team_huoyue = team_huoyue;
    }

    public Boolean getSelect() {
        return isSelect;
    }

    public void setSelect(Boolean select) {
        isSelect = select;
    }
}
