package com.landicorp.emv.comm.api;

/**
 * Communication parameters of an open call.
 */
public class CommParameter {
}
