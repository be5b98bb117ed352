package com.fentenix.interfaces.network.protocol.schemas;

/** Read from the answer's body; the pay path uses none of its fields. */
public class ClientCfg_Schema {
}
