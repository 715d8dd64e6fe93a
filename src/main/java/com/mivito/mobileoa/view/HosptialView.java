package com.mivito.mobileoa.view;

/**
 * Declares one paged, sorted hospital query filtered by keyword, category, level and region.
 */
public interface HosptialView {
    void getHosptials(int page, int size, int sort, String keyword, String category, String level, String region);
}
