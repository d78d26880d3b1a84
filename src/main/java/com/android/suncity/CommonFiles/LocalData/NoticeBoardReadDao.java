/*
 * Access contract for read flags: list every stored row, or write one.
 */
package com.android.suncity.CommonFiles.LocalData;

import java.util.List;

public interface NoticeBoardReadDao {

    List<NoticeBoardRead> getAll();

    void insert(NoticeBoardRead products);
}
