package com.velleren.freshfish;

import com.velleren.freshfish.models.Branch_Model;

/**
 * Hands a chosen branch back to the screen that asked for it.
 */
public interface GET_DATA {
    void get_ID(Branch_Model.Branch branch);

    void remove_ID();
}
