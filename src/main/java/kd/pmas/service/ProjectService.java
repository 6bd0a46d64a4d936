/*
 * Declares an empty public class with no fields or methods.
 */
package kd.pmas.service;

public class ProjectService {
}
