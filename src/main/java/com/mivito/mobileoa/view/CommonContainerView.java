/*
 * Declares home-menu operations: add one Meun, replace all from a list, or delete by position.
 */
package com.mivito.mobileoa.view;

import com.mivito.mobileoa.entity.Meun;

import java.util.List;

public interface CommonContainerView {
    void addHome(Meun meun);

    void initializeHome(List<Meun> meuns);

    void deleteHome(int position);
}
