/*
 * Contract for visiting a node with a render target and ordering two nodes.
 */
package unnamed;

public interface NodeVisitor
{
    void visit(Node node, RenderTarget target);

    int compare(Node node1, Node node2);
}
