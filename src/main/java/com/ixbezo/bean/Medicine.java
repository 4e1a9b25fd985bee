/*
 * Maps one row of the xUtils medicine table: each @Column field is a column, and the annotations,
 * not any code here, decide how the row is stored.
 */
package com.ixbezo.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A medicine taken at an alarm; otherId is the alarm's id.
 */
@Table(name = "medicine")
public class Medicine {

    /**
     * autoGen = true lets the database assign the id when a new row is saved, unlike Alarm, whose
     * id is set by the caller.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "dosage")
    private String dosage;
    @Column(name = "usage")
    private String usage;
    /**
     * Kept as text, so matching it against an int id such as Alarm's needs a conversion, e.g. 5 to
     * "5".
     */
    @Column(name = "otherId")
    private String otherId;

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

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getOtherId() {
        return otherId;
    }

    public void setOtherId(String otherId) {
        this.otherId = otherId;
    }

    @Override
    public String toString() {
        return "Medicine{id=" + id + ", name='" + name + "', dosage='" + dosage + "', usage='" + usage
                + "', otherId='" + otherId + "'}";
    }
}
