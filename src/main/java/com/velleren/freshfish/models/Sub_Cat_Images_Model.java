package com.velleren.freshfish.models;

/**
 * The answer of the order check: success, or the reason the order can't go.
 */
public class Sub_Cat_Images_Model extends Check_Model {
}
