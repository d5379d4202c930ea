package app.predefined

/** One item of a predefined A/B module ([PredefinedEntry.items]); the A/B SDK's reader fills the entries. */
class PredefinedItem
