/*
 * Aggregates read statistics as three int counters plus a list of per-member InformMemberOptDto
 * entries.
 */
package cn.rongcloud.schooltree.server.response;

import java.util.List;

public class InformMemberOptStatisticsDto {
    /**
     * Total, ReadedCount and ReceiptCount are stored as given. Nothing here derives them from
     * Members, so they can differ from the list's contents or size.
     */
    private int Total;
    private int ReadedCount;
    private int ReceiptCount;
    List<InformMemberOptDto> Members;

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    public int getReadedCount() {
        return ReadedCount;
    }

    public void setReadedCount(int readedCount) {
        ReadedCount = readedCount;
    }

    public int getReceiptCount() {
        return ReceiptCount;
    }

    public void setReceiptCount(int receiptCount) {
        ReceiptCount = receiptCount;
    }

    public List<InformMemberOptDto> getMembers() {
        return Members;
    }

    public void setMembers(List<InformMemberOptDto> members) {
        Members = members;
    }
}
