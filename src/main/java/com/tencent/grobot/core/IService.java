package com.tencent.grobot.core;

/**
 * Marks a service that GRobotManager registers under its class's simple name.
 */
public interface IService {
}
