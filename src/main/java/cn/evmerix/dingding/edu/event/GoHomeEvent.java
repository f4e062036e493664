/*
 * Carries no data, so only its type tells subscribers anything.
 */
package cn.evmerix.dingding.edu.event;

public class GoHomeEvent {
}
