/*
 * Declares the callbacks that receive scene data, geometry placements and frames.
 */
package unnamed;

public interface SceneCallback {
    void setData(Object data);

    void clear();

    void attach(SceneGeometry geometry, ScenePlacement placement);

    void addFrame(SceneFrame frame);

    SceneFrame getFrame();
}
