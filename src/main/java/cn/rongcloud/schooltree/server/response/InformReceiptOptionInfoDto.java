/*
 * Describes one receipt option: an id, the option text, and two counters, SelectedTotal and
 * SumOption, that are held independently.
 */
package cn.rongcloud.schooltree.server.response;

import java.io.Serializable;

public class InformReceiptOptionInfoDto implements Serializable{
    private int Id;
    private String Option;
    private int SelectedTotal;
    /**
     * The explicit 0 matches the int default, so SumOption starts at 0 either way. It is never
     * derived from SelectedTotal.
     */
    private int SumOption = 0;

    public int getSumOption() {
        return SumOption;
    }

    public void setSumOption(int sumOption) {
        SumOption = sumOption;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getOption() {
        return Option;
    }

    public void setOption(String option) {
        Option = option;
    }

    public int getSelectedTotal() {
        return SelectedTotal;
    }

    public void setSelectedTotal(int selectedTotal) {
        SelectedTotal = selectedTotal;
    }
}
