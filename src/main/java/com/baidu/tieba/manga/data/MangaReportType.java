/*
 * Copies one report reason's id and text from the server type, and does not change after it is
 * built.
 */
package com.baidu.tieba.manga.data;

import tbclient.GetReportType.ReportType;

/** A reason a chapter can be reported for. */
public class MangaReportType {
    private final int typeId;
    private final String typeText;

    public MangaReportType(ReportType type) {
        typeId = type.type_id;
        typeText = type.type_text;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeText() {
        return typeText;
    }
}
