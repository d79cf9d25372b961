/*
 * Holds a printer's type, name, MAC and id, filled by setters. toString is how the class gives
 * them back, as one bracketed line.
 */
package com.tormerix.define;

/**
 * A printer as the service reports it.
 */
public class PrinterInfo {
    private int type;
    private String name;
    private String mac;
    private int id;

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "PrinterInfo [id=" + id + ", type=" + type + ", name=" + name + ", mac=" + mac + "]";
    }
}
