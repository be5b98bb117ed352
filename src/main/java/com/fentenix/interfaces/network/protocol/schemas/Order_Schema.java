package com.fentenix.interfaces.network.protocol.schemas;

/** The order the billing server answers: State PAID or unpaid (any other value). */
public class Order_Schema {
    public static final int PAID = 1;

    public String OrderId;
    public int State;
}
