# Shared by the rooted-phone stand-ins: their settings (as bin/stub-env reads them), and the screen image
# that STUB_SCREEN_IMAGE names, a PAM file (netpbm P7, DEPTH 4, MAXVAL 255) of RGBA 8888 pixels.
import os


def setting(name):
    """A STUB_* setting: a line VAR=value in $STUB_STATE/settings, else the environment."""
    state = os.environ.get("STUB_STATE") or os.path.join(os.environ.get("TMPDIR", "/tmp"), "snapshoter-stub-state")
    value = os.environ.get(name, "")
    try:
        with open(os.path.join(state, "settings")) as f:
            for line in f:
                key, _, text = line.strip().partition("=")
                if key == name:
                    value = text
    except OSError:
        pass
    return value


def read_screen():
    """(width, height, RGBA pixel bytes) of the screen image."""
    with open(setting("STUB_SCREEN_IMAGE"), "rb") as f:
        data = f.read()
    end = data.index(b"ENDHDR\n") + len(b"ENDHDR\n")
    fields = dict(line.split(None, 1) for line in data[:end].decode().splitlines()[1:-1])
    width, height = int(fields["WIDTH"]), int(fields["HEIGHT"])
    pixels = data[end:end + width * height * 4]
    if fields.get("DEPTH") != "4" or len(pixels) != width * height * 4:
        raise ValueError("not an RGBA PAM image")
    return width, height, pixels
