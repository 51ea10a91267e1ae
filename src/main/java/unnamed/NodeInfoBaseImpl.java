package unnamed;

/**
 * Node operations below API 14: every call does nothing.
 */
class NodeInfoBaseImpl
{
  /**
   * node may be any object, since none of these calls uses it.
   */
  public void addAction(Object node, int action)
  {
  }

  public void setClassName(Object node, CharSequence className)
  {
  }

  public void setScrollable(Object node, boolean scrollable)
  {
  }
}
