package app.filecache

import app.store.SerialWriter
import okio.FileSystem
import okio.Path
import okio.buffer

class SerializedFileWriter(
    fileSystem: FileSystem,
    path: Path,
    serializer: Serializer,
) : BaseFileWriter(fileSystem, path, serializer),
    SerialWriter {
    override suspend fun write(value: Any) {
        // Checked before opening, so a closed writer never touches the file.
        throwIfClosed()
        val handle = fileSystem.openReadWrite(path)
        handle.use {
            // Emptied first, so a shorter value leaves none of the old bytes behind.
            handle.resize(0L)
            handle.sink().buffer().use { sink ->
                serializer.write(value, sink)
                handle.flush()
            }
        }
    }
}
