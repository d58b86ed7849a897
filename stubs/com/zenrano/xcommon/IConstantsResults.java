/*
 * Stand-in for the Zenrano agent's interface of this name: CLauncherImpl uses none of it.
 */
package com.zenrano.xcommon;

/**
 * The agent's result constants.
 */
public interface IConstantsResults {
}
