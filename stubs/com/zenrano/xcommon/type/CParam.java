/*
 * Stand-in for the Zenrano agent's class of this name: a type in CLauncherImpl's signatures only.
 */
package com.zenrano.xcommon.type;

/**
 * A parameter of a test case.
 */
public class CParam {
}
