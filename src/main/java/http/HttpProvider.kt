package http

/** Performs the chaos dispatcher's HTTP requests. */
interface HttpProvider
