package unnamed;

/**
 * Tag type for the public constructors of the zoom view's listeners. It carries nothing, and
 * ZoomImageView passes null.
 */
public final class ZoomImageViewAccess
{

    private ZoomImageViewAccess()
    {
    }

}
