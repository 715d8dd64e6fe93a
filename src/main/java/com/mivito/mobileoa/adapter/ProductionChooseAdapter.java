/*
 * Plugs products into the shared letter chooser, supplying only the detail text; all other row
 * handling is inherited from LetterChooseAdapter.
 */
package com.mivito.mobileoa.adapter;

import android.content.Context;

import com.mivito.mobileoa.entity.ProductionInfo;

import java.util.List;

/**
 * Letter-indexed list of products for the product chooser: name, then specification and maker.
 */
public class ProductionChooseAdapter extends LetterChooseAdapter<ProductionInfo> {
    public ProductionChooseAdapter(Context mContext, List<ProductionInfo> list) {
        super(mContext, list);
    }

    @Override
    protected String detail(ProductionInfo production) {
        // Specification comes first, then vendor; how the two values are joined is decided by the
        // base class's join.
        return join(production.getSpecification(), production.getVendor());
    }
}
