package com.tormerix.packet8583.model;

/**
 * Types of ISO 8583 fields; the names are the type strings of a field definition.
 */
public enum IsoType {
    NUMERIC, LLVAR_NUMERIC, LLLVAR_NUMERIC, CHAR, LLVAR, LLLVAR, BINARY, LLBINARY, LLLBINARY, LLTRACK, LLLTRACK
}
