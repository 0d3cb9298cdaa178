package settings

/** A settings object that app.media.ConfigHolder keeps; its values may change after it is held. */
class Config
