package services;

/** A service registered with the component container. */
public interface RegisteredService {
}
