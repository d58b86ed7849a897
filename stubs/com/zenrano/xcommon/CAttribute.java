/*
 * Stand-in for the Zenrano agent's class of this name: a type in CLauncherImpl's signatures only.
 */
package com.zenrano.xcommon;

/**
 * An attribute of a test.
 */
public class CAttribute {
}
